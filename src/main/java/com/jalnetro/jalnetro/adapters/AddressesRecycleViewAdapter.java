/*
 * Shows a list of user addresses and reports the tapped one to a listener, with parts of each
 * address set in bold when a search string is set. onCreateViewHolder inflates the row layout
 * passed to the constructor, stores the holder as the row's tag and attaches one click listener.
 * On a tap, the holder is read back from that tag and the address is looked up by its current
 * adapter position. The nested decoration draws a divider drawable under each visible row.
 */
package com.jalnetro.jalnetro.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;
import com.jalnetro.jalnetro.listeners.OnAddressesSelectedListener;
import com.jalnetro.jalnetro.other.IWaiterFonts;
import com.jalnetro.jalnetro.other.Util;

import java.util.ArrayList;

public class AddressesRecycleViewAdapter extends RecyclerView.Adapter<AddressesRecycleViewAdapter.AddressesViewHolder> {

    private Context context;
    private int resource;
    private OnAddressesSelectedListener listener;
    private ArrayList<UserAddressesBean> addresses;
    private String searchString;


    public AddressesRecycleViewAdapter(Context context, OnAddressesSelectedListener listener,
                                       int resource, ArrayList<UserAddressesBean> addresses) {
        this.context = context;
        this.listener = listener;
        this.resource = resource;
        this.addresses = addresses;
    }

    @Override
    public AddressesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Layout - is your xml root file for each row
        View row = ((Activity)context).getLayoutInflater().inflate(resource, parent, false);

        AddressesViewHolder holder = new AddressesViewHolder(row);

        holder.addressesName = row.findViewById(R.id.addresses_name_row);
        // onAddressesSelected gets the holder back from the clicked view through this tag.
        row.setTag(holder);

        setupClickableListener(row);

        return holder;
    }

    private void setupClickableListener(View row) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddressesSelected(view);
            }
        });
    }

    private void onAddressesSelected(View v) {
        AddressesViewHolder holder = (AddressesViewHolder)v.getTag();
        // getAdapterPosition() is NO_POSITION while the row is being removed or rebound;
        // reading the list then would go out of range.
        if (holder != null && listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The address comes from the list reference given to the constructor, so it reflects
            // any later changes the caller makes to that list.
            listener.onAddressesSelected(addresses.get(holder.getAdapterPosition()));
        }
    }


    @Override
    public void onBindViewHolder(AddressesViewHolder holder, int position) {
        // The typeface is set on every bind, not once per created row.
        holder.addressesName.setTypeface(IWaiterFonts.get(context).getRobotoRegular());

        UserAddressesBean address = addresses.get(position);
        // Null entries are skipped, so the text view is not updated for them.
        if (address != null) {

            String addressesName = address.getDescription();

            if (searchString != null && !searchString.isEmpty()) {
                // Splits on single spaces, e.g. "main st" gives ["main", "st"]. Each part is
                // handed to Util.boldSectionOfText, and the text view shows its result.
                String[] searchParts = searchString.split(" ");
                SpannableStringBuilder builder = Util.boldSectionOfText(addressesName, searchParts);

                holder.addressesName.setText(builder);
            } else {
                holder.addressesName.setText(addressesName);
            }
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }


    /**
     * Only stores the text and does not refresh the list. Rows already bound change only after
     * they are rebound.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    static class AddressesViewHolder extends RecyclerView.ViewHolder {
            TextView addressesName;

            AddressesViewHolder(View row) {
                super(row);
            }
    }


    /**
     * Draws one divider under each child currently laid out, spanning the list's width inside its
     * horizontal padding.
     */
    public static class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.line_devider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. For example, bottom 200, margin 8 and height 2 give
                // a band from 208 to 210. It is drawn in onDrawOver, so it appears above the row
                // content.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
