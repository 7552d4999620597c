/*
 * Lets the user search for a delivery address and picks the restaurant that will deliver there.
 * Text changes feed a subject: an empty term shows recent addresses, any other term shows server
 * suggestions, and a newer term cancels an older search. When the adapter reports a selection, the
 * address is geocoded, saved to history and stored in the application. If a restaurant was already
 * chosen, only its delivery zones are checked; otherwise the family's prices are matched against
 * its restaurants. A match sets the restaurant and fee and opens the dishes; no match opens the
 * no-match screen.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.adapters.AddressesRecycleViewAdapter;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.DeliveryZoneRadiusBean;
import com.jalnetro.jalnetro.beans.response.GeocodeBean;
import com.jalnetro.jalnetro.beans.response.GetDeliveryFamilyPriceBean;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;
import com.jalnetro.jalnetro.databinding.DeliverySearchAdrressesFragmentBinding;
import com.jalnetro.jalnetro.listeners.OnAddressesSelectedListener;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.DeliveryHistoryHelper;
import com.jalnetro.jalnetro.other.FragmentOptions;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Delivery by address: suggestions for the typed words (recent addresses while nothing is typed);
 * a chosen address is geocoded and priced, then the restaurant that delivers there opens its menu.
 */
public class DeliverySearchAddressesFragment extends BaseFragment implements OnBackButtonPressedListener,
        OnAddressesSelectedListener {

    /**
     * The adapter was given this very list, so results are copied into it in place.
     */
    private final ArrayList<UserAddressesBean> shown = new ArrayList<>();
    /**
     * Loaded from history on each view creation. It is shown for an empty search and passed to
     * saveAddresses when an address is chosen.
     */
    private ArrayList<UserAddressesBean> recent;

    public static DeliverySearchAddressesFragment newInstance() {
        return new DeliverySearchAddressesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions = new CompositeSubscription();
        DeliverySearchAdrressesFragmentBinding binding = DeliverySearchAdrressesFragmentBinding.inflate(inflater, container, false);
        recent = DeliveryHistoryHelper.getAddresses(getContext());
        AddressesRecycleViewAdapter adapter = new AddressesRecycleViewAdapter(getActivity(), this, R.layout.item_address, shown);
        binding.addressesRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.addressesRv.addItemDecoration(new AddressesRecycleViewAdapter.SimpleDividerItemDecoration(getContext()));
        binding.addressesRv.setAdapter(adapter);

        NetworkService network = NetworkService.getInstance(getContext());
        PublishSubject<String> terms = PublishSubject.create();
        subscriptions.add(terms
                .switchMap(term -> term.isEmpty() ? Observable.just(recent)
                        : network.getAddressesSearchObservable(getString(R.string.family_id), term)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(e -> new ArrayList<>()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addresses -> {
                    shown.clear();
                    shown.addAll(addresses);
                    adapter.notifyDataSetChanged();
                }));
        TextViewBindingAdapter.setTextWatcher(binding.addressEt, null, null, s -> {
            adapter.setSearchString(s.toString().trim());
            terms.onNext(s.toString().trim());
        }, null);
        // Emits the empty term once so recent addresses show before any typing.
        terms.onNext("");
        return binding.getRoot();
    }

    @Override
    public void onAddressesSelected(UserAddressesBean address) {
        NetworkService network = NetworkService.getInstance(getContext());
        String familyId = getString(R.string.family_id);
        // Read once when the address is chosen. A non-null restaurant means only that restaurant's
        // zones are checked.
        RestaurantBean chosen = getApplication().getRestaurantBean();
        subscriptions.add(network.getGeocodeDataByPlaceId(address.getPlaceId())
                .flatMap(geocode -> {
                    // These steps run before any delivery check, so the address is saved and
                    // stored even when no restaurant delivers there.
                    address.setGeocodeBean(geocode);
                    DeliveryHistoryHelper.saveAddresses(getContext(), recent, address);
                    getApplication().setUserAddressesBean(address);
                    GeocodeBean.LocationBean at = geocode.getGeometry().getLocation();
                    if (chosen != null) {
                        return network.getDeliveryZones(String.valueOf(chosen.getId()), at.getLat(), at.getLng(), null)
                                .map(zone -> zone.isResult() ? deliveryBy(chosen, zone.getDeliveryPriceMode(), zone.getAddressResponse()) : null);
                    }
                    // zip waits for both the prices and the restaurants. The nested loops return
                    // the first restaurant, in price-list order, whose id matches and whose price
                    // result is true. With prices for restaurants 7 (false) and 3 (true),
                    // restaurant 3 is chosen even if 7 comes first in the family list.
                    return Observable.zip(network.getDeliveryFamilyPrice(familyId, String.valueOf(at.getLat()), String.valueOf(at.getLng()), null),
                            network.getRestaurantsById(familyId), (prices, family) -> {
                                for (GetDeliveryFamilyPriceBean price : prices) {
                                    for (RestaurantBean r : family.getRestaurants()) {
                                        // Boolean.TRUE.equals treats a null result as false.
                                        if (r.getId() == price.getRestaurantId() && Boolean.TRUE.equals(price.getDeliveryPriceResponse().getResult())) {
                                            return deliveryBy(r, family.getDeliveryPriceModeId(), price.getDeliveryPriceResponse().getAddressResponse());
                                        }
                                    }
                                }
                                return null;
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delivery -> {
                    if (delivery == null) {
                        getMainActivity().selectFragment(FragmentOptions.ID_ZIP_CODE_NO_MATCH);
                        return;
                    }
                    getApplication().setRestaurantBean(delivery.first);
                    getApplication().setDeliveryFee(delivery.second);
                    getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
                }, e -> checkApiCallError(e.getMessage())));
    }

    private static Pair<RestaurantBean, Double> deliveryBy(RestaurantBean restaurant, int deliveryPriceMode,
                                                           DeliveryZoneRadiusBean.AddressResponse zone) {
        // Changes the restaurant passed in, so the bean later stored by setRestaurantBean carries
        // the price mode of the zone or family that priced this address.
        restaurant.setDeliveryPriceModeId(deliveryPriceMode);
        return new Pair<>(restaurant, zone.getPrice());
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(FragmentOptions.ID_DELIVERY_INPUT_FRAGMENT);
    }
}
