/*
 * Shows payment methods in a RecyclerView, one row per list element. Each row's name comes from
 * the method's paidBy code, falling back to its subtype text. Its fee text comes from the
 * formatted fee. The list reference is held, not copied, and can be swapped later through
 * updateReceiptsList.
 */
package com.jalnetro.jalnetro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.other.Util;

import java.util.ArrayList;

/**
 * One row per payment method: its name and, when it costs extra, its fee.
 */
public class PaymentMethodsListAdapter extends RecyclerView.Adapter<PaymentMethodsListAdapter.PaymentMethodViewHolder> {

    private ArrayList<PaymentMethod> paymentMethods;
    private final Context context;

    public PaymentMethodsListAdapter(ArrayList<PaymentMethod> paymentMethods, Context context) {
        this.paymentMethods = paymentMethods;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change notification is
     * sent. A null list is accepted and shows zero rows.
     */
    public void updateReceiptsList(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
        notifyDataSetChanged();
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentMethodViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_payment_method, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
        PaymentMethod paymentMethod = paymentMethods.get(position);
        holder.name.setText(getName(paymentMethod));
        // A fee of 0 or less still sets an empty string rather than leaving the view alone,
        // because a recycled holder would otherwise keep the previous row's fee. Example: a fee of
        // 5 shows "+" followed by Util's formatting of 5.
        holder.fee.setText(paymentMethod.getFee() > 0 ? "+" + Util.getFormattedPrice(paymentMethod.getFee()) : "");
    }

    /**
     * paidBy: 0 - card, 1 - cash, 2 - MobilePay, 3 - PayPal; any other shows its subtype.
     */
    private String getName(PaymentMethod paymentMethod) {
        switch (paymentMethod.getPaidBy()) {
            case 0:
                return context.getString(R.string.navigation_drawer_credit_card);
            case 1:
                return context.getString(R.string.payment_method_cash);
            case 2:
                return context.getString(R.string.payment_method_mobile_pay);
            case 3:
                return context.getString(R.string.payment_method_paypal);
            default:
                return paymentMethod.getSubtype();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return paymentMethods == null ? 0 : paymentMethods.size();
    }

    static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView fee;

        PaymentMethodViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.payment_method_name_tv);
            fee = itemView.findViewById(R.id.payment_method_fee_tv);
        }
    }
}
