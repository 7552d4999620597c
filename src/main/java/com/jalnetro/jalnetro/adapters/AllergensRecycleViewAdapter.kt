/*
 * Shows a list of AllergenBean records in a RecyclerView. onCreateViewHolder inflates one row
 * layout and the holder looks up its three child views once, then onBindViewHolder fills those
 * views from the bean at each position and picks the row background from colorId. The adapter
 * keeps the caller's list reference as given, so later changes to that list show only after the
 * adapter is notified.
 */
package com.jalnetro.jalnetro.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.AllergenBean
import com.jalnetro.jalnetro.views.CustomTextView

class AllergensRecycleViewAdapter(
    private val allergensList: ArrayList<AllergenBean>,
    val context: Context
) :
    RecyclerView.Adapter<AllergensRecycleViewAdapter.AllergensViewHolder>() {

    /**
     * Inflate a new view and hold references to its child views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllergensViewHolder {
        return AllergensViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.allergen_list_item, parent, false)
        )
    }

    /**
     * Return total numbers of items in the list.
     */
    override fun getItemCount(): Int {
        // Both branches give the same value; an empty list yields 0 either way.
        if (allergensList.isNotEmpty()) {
            return allergensList.size
        }
        return 0
    }

    /**
     * Called by RecyclerView to bind contents of an Item at the given position.
     */
    override fun onBindViewHolder(holder: AllergensViewHolder, position: Int) {
        // RecyclerView passes a position in 0 until getItemCount(), so the index stays within the
        // list.
        val allergenBean = allergensList[position]
        // colorId 1 gets the allergen highlight colour, and any other value, such as 0 or 2, gets
        // white. Both branches set a colour because holders are recycled, and a reused row would
        // otherwise keep the previous row's background.
        if (allergenBean.colorId == 1) {
            holder.allergenContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.allergen_background
                )
            )
        } else {
            holder.allergenContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.iwaiter_white
                )
            )
        }
        holder.allergenSectionName.text = allergenBean.sectionName
        holder.allergenDescription.text = allergenBean.description

    }

    // Holds references to the views of an allergen list item.
    class AllergensViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById runs once per holder, not on every bind. Assigning its result to a non-null
         * type means a layout without this id throws when the holder is created.
         */
        val allergenContainer: LinearLayout = view.findViewById(R.id.allergenContainer)
        val allergenSectionName: CustomTextView = view.findViewById(R.id.sectionNameTv)
        val allergenDescription: CustomTextView = view.findViewById(R.id.allergenDescriptionTv)
    }
}
