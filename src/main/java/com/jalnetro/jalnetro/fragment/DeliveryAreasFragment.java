/*
 * Lets the user pick a delivery postcode and finds a family restaurant that delivers there. On
 * create it loads recent postcodes from history and fetches the family's restaurants and delivery
 * postcodes together. showPostcodes rebuilds the shown list from those lists and the typed text
 * whenever either changes. A row tap or the keyboard action runs checkPostcode, which asks each
 * delivering restaurant in turn. The first match stores the restaurant, fee and postcode in the
 * application, saves the postcode to history and opens the dishes; with no match the no-match
 * screen opens.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.CheckZipCodeBean;
import com.jalnetro.jalnetro.databinding.DeliveryAreasListItemBinding;
import com.jalnetro.jalnetro.databinding.FragmentDeliveryAreasBinding;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.DeliveryHistoryHelper;
import com.jalnetro.jalnetro.other.DeliveryUtils;
import com.jalnetro.jalnetro.other.FragmentOptions;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Delivery by postcode: the family's delivery postcodes, filtered as the user types, recent ones
 * first; a chosen postcode is checked against the delivering restaurants.
 */
public class DeliveryAreasFragment extends BaseFragment implements OnBackButtonPressedListener {

    /**
     * The adapter's only data, rebuilt in place by showPostcodes, so the adapter keeps no copy of
     * its own.
     */
    private final ArrayList<String> shown = new ArrayList<>();
    /**
     * Empty until the family request returns, so only recent postcodes can show before then.
     */
    private ArrayList<String> postcodes = new ArrayList<>();
    private ArrayList<String> recent;
    /**
     * Empty until the family request returns; a postcode checked before then finds no restaurant
     * and opens the no-match screen.
     */
    private ArrayList<RestaurantBean> restaurants = new ArrayList<>();
    private FragmentDeliveryAreasBinding binding;

    public static DeliveryAreasFragment newInstance() {
        return new DeliveryAreasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions = new CompositeSubscription();
        binding = FragmentDeliveryAreasBinding.inflate(inflater, container, false);
        recent = DeliveryHistoryHelper.getPostcodes(getContext());
        binding.postcodesRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.postcodesRv.setAdapter(new PostcodesAdapter());
        TextViewBindingAdapter.setTextWatcher(binding.postcodeEt, null, null, s -> showPostcodes(), null);
        binding.postcodeEt.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard action checks exactly what was typed, even if it is not in the list.
            checkPostcode(typed());
            return true;
        });
        showPostcodes();

        NetworkService network = NetworkService.getInstance(getContext());
        String familyId = getString(R.string.family_id);
        // zip waits for both requests and emits once with the restaurants and postcodes as a pair.
        // If either fails, the error handler runs and the list keeps only recent postcodes.
        subscriptions.add(Observable.zip(network.getRestaurantsById(familyId), network.getFamilyDeliveryPostcodes("", familyId), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(family -> {
                    restaurants = family.first.getRestaurants();
                    postcodes = family.second;
                    // The first restaurant drives the hint; an empty family passes null.
                    binding.hintTv.setText(DeliveryUtils.getHint(restaurants.isEmpty() ? null : restaurants.get(0)));
                    showPostcodes();
                }, e -> checkApiCallError(e.getMessage())));
        return binding.getRoot();
    }

    private String typed() {
        return binding.postcodeEt.getText().toString().trim();
    }

    private void showPostcodes() {
        String typed = typed();
        binding.setIsPostcodeEmpty(typed.isEmpty());
        shown.clear();
        if (typed.isEmpty()) {
            shown.addAll(recent);
        }
        for (String postcode : postcodes) {
            // A case-sensitive prefix match, and an empty typed string matches every postcode;
            // contains() skips entries already added from recent. With recent [AB1], postcodes
            // [AB1, AB2, CD3] and nothing typed, the list is AB1, AB2, CD3. Typing AB gives AB1,
            // AB2.
            if (postcode.startsWith(typed) && !shown.contains(postcode)) {
                shown.add(postcode);
            }
        }
        binding.postcodesRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * The first delivering restaurant that delivers to the postcode, with its fee; none → no match.
     */
    private void checkPostcode(String postcode) {
        NetworkService network = NetworkService.getInstance(getContext());
        // concatMap asks the delivering restaurants one at a time in list order, and the filter
        // drops invalid answers. firstOrDefault takes the first valid one and unsubscribes, so
        // later restaurants are not asked. It emits null when none is valid. An error from any
        // check goes to checkApiCallError.
        subscriptions.add(Observable.from(restaurants)
                .filter(RestaurantBean::isCanDelivery)
                .concatMap(r -> network.checkZipCode(postcode, r.getId())
                        .filter(CheckZipCodeBean::isValid)
                        .map(check -> new Pair<>(r, check.getPrice())))
                .firstOrDefault(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(match -> {
                    if (match == null) {
                        getMainActivity().selectFragment(FragmentOptions.ID_ZIP_CODE_NO_MATCH);
                        return;
                    }
                    // Only a postcode that found a restaurant is added to history.
                    DeliveryHistoryHelper.savePostcodes(getContext(), recent, postcode);
                    getApplication().setRestaurantBean(match.first);
                    getApplication().setDeliveryFee(match.second);
                    getApplication().setDeliveryAreasPostCode(postcode);
                    getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
                }, e -> checkApiCallError(e.getMessage())));
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(FragmentOptions.ID_DELIVERY_INPUT_FRAGMENT);
    }

    /**
     * Rows are bound through data binding. The holder is a bare anonymous subclass because
     * onBindViewHolder finds the binding from the row view.
     */
    private class PostcodesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = DeliveryAreasListItemBinding.inflate(getLayoutInflater(), parent, false).getRoot();
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DeliveryAreasListItemBinding item = DataBindingUtil.getBinding(holder.itemView);
            item.setItem(shown.get(position));
            item.executePendingBindings();
            // The click reads the bound item, not the position, so it checks the postcode the row
            // shows.
            holder.itemView.setOnClickListener(v -> checkPostcode(item.getItem()));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
