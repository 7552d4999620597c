/*
 * Shows one ordering option, delivery or collection, as a card with an icon, a caps label and a
 * divider. initOrderingView fixes which type the card shows and can apply the selected look
 * straight away. initPressedState and initUnPressedState then toggle between the selected and
 * unselected looks and keep isChecked in step. The unselected look restores the type's own icon
 * from the stored isDelivery flag, because the selected look replaces that icon with a checkmark.
 */
package com.jalnetro.jalnetro.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.jalnetro.jalnetro.R

class CustomOrderingMethodView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private lateinit var containerCv: CardView
    private lateinit var orderTypeIv: ImageView
    private lateinit var orderTypeNameTv: CustomTextView
    private lateinit var orderDividerView: View
    /**
     * Public and writable from outside, but in this class only the two state methods change it.
     */
    var isChecked = false
    /**
     * Remembered so that initUnPressedState can restore the matching icon. It stays false until
     * initOrderingView runs, so unpressing before that shows the collection icon.
     */
    private var isDelivery: Boolean = false

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.ordering_method_view, this)

        containerCv = findViewById(R.id.container_cv)
        orderTypeIv = findViewById(R.id.order_type_iv)
        orderTypeNameTv = findViewById(R.id.order_type_name_tv)
        orderDividerView = findViewById(R.id.order_divider_view)

    }

    fun initOrderingView(isDelivery: Boolean, isPressed: Boolean) {
        this.isDelivery = isDelivery
        // The pressed look is applied after the type text and icon, so the green checkmark
        // replaces the delivery or collection icon.
        if (isDelivery) {
            initDeliveryOrderingView()
        } else {
            initCollectionOrderingView()
        }
        if (isPressed) {
            initPressedState()
        }
    }

    /**
     * Changes only the icon, colours and elevation, not the label text. Elevation drops to 0 so
     * the chosen card sits flat while unselected cards stay raised at 20.
     */
    fun initPressedState() {
        isChecked = true
        orderTypeIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_green_checkmark))
        orderTypeNameTv.setTextColor(ContextCompat.getColor(context, R.color.iwaiter_green))
        orderDividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.iwaiter_green))
        containerCv.cardElevation = 0f
    }

    /**
     * Reverses initPressedState. The icon is picked from isDelivery because the checkmark
     * overwrote the type icon.
     */
    fun initUnPressedState() {
        isChecked = false
        if (isDelivery) {
            orderTypeIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delivery_in_basket))
        } else {
            orderTypeIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_collection_in_basket))
        }
        orderTypeNameTv.setTextColor(ContextCompat.getColor(context, R.color.iwaiter_black))
        orderDividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.iwaiter_dark_grey))
        containerCv.cardElevation = 20f
    }

    private fun initDeliveryOrderingView() {
        orderTypeNameTv.text = context.getText(R.string.delivery_caps)
        orderTypeIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delivery_in_basket))
    }

    private fun initCollectionOrderingView() {
        orderTypeNameTv.text = context.getText(R.string.collection_caps)
        orderTypeIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_collection_in_basket))
    }

}
