/*
 * After millisInFuture ms, finishes the fragment's activity and those below it in the task, unless
 * the fragment has been detached by then; ticks do nothing.
 */
package com.jalnetro.jalnetro.fragment

import android.os.CountDownTimer

class ExitCountDownTimer(private val callback: UpdateBundleIdCallback,
                         millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        if (callback.fragment.isAdded) {
            callback.fragment.mainActivity.finishAffinity()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        //NOP
    }

}
