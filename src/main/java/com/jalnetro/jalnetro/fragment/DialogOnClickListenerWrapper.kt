package com.jalnetro.jalnetro.fragment

import android.content.DialogInterface

// Wrapper class that takes a lambda function and converts it to a DialogInterface.OnClickListener interface.
internal class DialogOnClickListenerWrapper(
    private val function: (DialogInterface, Int) -> Unit
): DialogInterface.OnClickListener {
    /**
     * Passes the dialog and the clicked button or item index straight to the lambda.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        function.invoke(dialog, which)
    }
}
