/*
 * Shows live feedback on two password rules: more than six characters, and a whitespace-free mix
 * of letters and digits. The caller invokes checkPassword on each change, and it sets
 * isPasswordReadyForUse, colours the title and updates one indicator per rule. Unmet rules stay
 * neutral grey until either the button is pressed or the password has once passed both rules.
 * After that they turn red with a block icon. Emptying the field resets every indicator and that
 * latch.
 */
package com.jalnetro.jalnetro.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.jalnetro.jalnetro.R

class CustomPasswordCheckingView : LinearLayout {

    private lateinit var checkIv: ImageView
    private lateinit var checkNumberIv: ImageView
    private lateinit var titleCheckingTv: CustomTextView
    private lateinit var firstCheckingTv: CustomTextView
    private lateinit var secondCheckingTv: CustomTextView
    /**
     * True only when the latest checkPassword call saw both rules pass.
     */
    var isPasswordReadyForUse = false
    /**
     * Latches true once a password passes both rules and is cleared only when the field becomes
     * empty. While it is true, unmet rules show red instead of grey.
     */
    private var wasGoodType = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Inflated without a parent and then added, so the layout root's own layout_ attributes
        // are not applied.
        View.inflate(context, R.layout.custom_password_checking_view, null).apply {
            checkIv = findViewById(R.id.check_iv)
            checkNumberIv = findViewById(R.id.check_number_iv)
            firstCheckingTv = findViewById(R.id.first_checking_tv)
            secondCheckingTv = findViewById(R.id.second_checking_tv)
            titleCheckingTv = findViewById(R.id.title_checking_tv)
        }.also {
            addView(it)
        }
    }

    fun checkPassword(userPassword: String, isButtonPressed: Boolean) {

        // Example: "abcdefg1" passes both rules, while "abc123" fails on length even though it
        // mixes letters and digits.
        isPasswordReadyForUse = isMoreThanSixChars(userPassword) && containsNumber(userPassword)

        if (isPasswordReadyForUse) {
            wasGoodType = true
            titleCheckingTv.setTextColor(ContextCompat.getColor(context, R.color.iwaiter_green))
        } else {
            titleCheckingTv.setTextColor(ContextCompat.getColor(context, R.color.menu_grey))
        }

        // An empty field resets all indicators and wasGoodType, even if the button was pressed.
        if (userPassword.isNotEmpty()) {
            setupPasswordLengthView(isMoreThanSixChars(userPassword), isButtonPressed)
            setupNumberCheckingView(userPassword, isButtonPressed)
        } else {
            setupDefaultViewState()
        }
    }

    private fun setupDefaultViewState() {
        wasGoodType = false
        checkIv.visibility = View.GONE
        val defaultColor = ContextCompat.getColor(context, R.color.menu_grey)
        firstCheckingTv.setTextColor(defaultColor)
        secondCheckingTv.setTextColor(defaultColor)
        titleCheckingTv.setTextColor(defaultColor)
        checkNumberIv.visibility = View.GONE
    }

    // Matches a whitespace-free password containing both a letter and a digit
    private fun containsNumber(userPassword: String): Boolean {
        // Matches the whole string: "abcdefg1" passes, "1234567" fails because it has no letter,
        // and "abc def1" fails on the space. Only ASCII letters count.
        val regex = Regex("\\S*(\\S*([a-zA-Z]\\S*[0-9])|([0-9]\\S*[a-zA-Z]))\\S*")
        return regex.matches(userPassword)
    }

    /**
     * Strictly greater than six: "abcdef1" (7 characters) passes, "abcde1" (6) fails.
     */
    private fun isMoreThanSixChars(userPassword: String) = userPassword.length > 6

    private fun setupNumberCheckingView(userPassword: String, isButtonPressed: Boolean) {
        if (containsNumber(userPassword)) {
            secondCheckingTv.setTextColor(ContextCompat.getColor(context, R.color.iwaiter_green))
            checkNumberIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_address))
            checkNumberIv.visibility = View.VISIBLE
        } else {
            // Example: typing "abcdefg1" sets wasGoodType. Deleting the 1 then leaves "abcdefg",
            // so this rule turns red with the block icon instead of going grey.
            if (!wasGoodType && !isButtonPressed) {
                secondCheckingTv.setTextColor(ContextCompat.getColor(context, R.color.menu_grey))
                checkNumberIv.visibility = View.GONE
            } else {
                secondCheckingTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                checkNumberIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_block_address))
                checkNumberIv.visibility = View.VISIBLE
            }
        }
    }

    private fun setupPasswordLengthView(isMoreThanSixChars: Boolean, isButtonPressed: Boolean) {
        if (isMoreThanSixChars) {
            firstCheckingTv.setTextColor(ContextCompat.getColor(context, R.color.iwaiter_green))
            checkIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_address))
            checkIv.visibility = View.VISIBLE
        } else {
            // Before the first good password and without a button press, a short password stays
            // neutral. After either of those, it is flagged red.
            if (!wasGoodType && !isButtonPressed) {
                firstCheckingTv.setTextColor(ContextCompat.getColor(context, R.color.menu_grey))
                checkIv.visibility = View.GONE
            } else {
                firstCheckingTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                checkIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_block_address))
                checkIv.visibility = View.VISIBLE
            }
        }
    }

}
