/*
 * Maps layout resource ids and root-view tags to the data-binding classes for three layouts.
 * getDataBinder turns an R.layout id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the view's tag against the expected "layout/<name>_0"
 * string before building the binding. getLayoutId does the reverse, from tag to resource id, and
 * convertBrIdToString turns binding-variable ids into names. collectDependencies adds the base
 * adapters mapper, so its bindings are looked up as well.
 */
package com.jalnetro.jalnetro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnetro.jalnetro.databinding.DeliveryAreasListItemBindingImpl;
import com.jalnetro.jalnetro.databinding.DeliverySearchAdrressesFragmentBindingImpl;
import com.jalnetro.jalnetro.databinding.FragmentDeliveryAreasBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DELIVERYAREASLISTITEM = 1;

  private static final int LAYOUT_DELIVERYSEARCHADRRESSESFRAGMENT = 2;

  private static final int LAYOUT_FRAGMENTDELIVERYAREAS = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and a result
   * of 0 means the layout is not one of these three.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnetro.jalnetro.R.layout.delivery_areas_list_item, LAYOUT_DELIVERYAREASLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnetro.jalnetro.R.layout.delivery_search_adrresses_fragment, LAYOUT_DELIVERYSEARCHADRRESSESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnetro.jalnetro.R.layout.fragment_delivery_areas, LAYOUT_FRAGMENTDELIVERYAREAS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an unrelated layout id gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout variant, and each of these layouts has only the "_0" variant. A
      // known layout whose root has no tag is a hard error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DELIVERYAREASLISTITEM: {
          if ("layout/delivery_areas_list_item_0".equals(tag)) {
            return new DeliveryAreasListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delivery_areas_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DELIVERYSEARCHADRRESSESFRAGMENT: {
          if ("layout/delivery_search_adrresses_fragment_0".equals(tag)) {
            return new DeliverySearchAdrressesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delivery_search_adrresses_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDELIVERYAREAS: {
          if ("layout/fragment_delivery_areas_0".equals(tag)) {
            return new FragmentDeliveryAreasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_delivery_areas is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For several root views, a null or empty array gives null. A known layout only has its first
    // view's tag checked for null, and every path then returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" value that
    // INTERNAL_LAYOUT_ID_LOOKUP uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding-variable ids mapped to their names, with 0 as "_all". Being a nested static class, it
   * is only initialized the first time sKeys is read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isPostcodeEmpty");
      sKeys.put(2, "item");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, each mapped back to its R.layout
     * id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/delivery_areas_list_item_0", com.jalnetro.jalnetro.R.layout.delivery_areas_list_item);
      sKeys.put("layout/delivery_search_adrresses_fragment_0", com.jalnetro.jalnetro.R.layout.delivery_search_adrresses_fragment);
      sKeys.put("layout/fragment_delivery_areas_0", com.jalnetro.jalnetro.R.layout.fragment_delivery_areas);
    }
  }
}
