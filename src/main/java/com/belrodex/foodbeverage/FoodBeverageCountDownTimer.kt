/*
 * Drives the food and beverage session countdown, updating a TextView once a second with mm:ss and
 * recording the remaining milliseconds in App_constants.EXTENDTIMER. Below one minute it offers a
 * single extension through a dialog; accepting adds 60 seconds to EXTENDTIMER, cancels the host's
 * timer and calls its countDownTimer(). When the count reaches zero it closes any open dialog,
 * shows the time-up label and raises the session alert.
 */
package com.belrodex.foodbeverage

import android.os.CountDownTimer
import android.widget.TextView
import com.belrodex.OnNegativeButtonClick
import com.belrodex.OnPositiveButtonClick
import com.belrodex.R
import com.belrodex.utils.common.App_constants
import com.belrodex.utils.common.PCOkCancelDialog
import com.belrodex.utils.common.Utility
import java.util.concurrent.TimeUnit

class FoodBeverageCountDownTimer(
    private var tvTimes: TextView,
    private var beverage: FoodBeverage,
    millis: Long
) : CountDownTimer(millis, 1000) {

    override fun onTick(time: Long) {

        // For time = 125000 ms: minutes = 2, seconds = 125 - 120 = 5, giving "02:05".
        val timerValue = String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(time),
            TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(time)
            )
        )

        tvTimes.text = timerValue
        App_constants.EXTENDTIMER = time

        // Offer a one-time extension when less than a minute is left
        if (time < (60 * 1000) && App_constants.ext_count == 0)
        {
            App_constants.ext_count=1
            beverage.dialog = PCOkCancelDialog(
                beverage,
                beverage.resources.getString(R.string.extend_time),
                OnPositiveButtonClick{
                    App_constants.EXTENDTIMER += 60000
                    with(beverage)
                    {
                        timer.cancel()
                        countDownTimer()
                    }
                },
                OnNegativeButtonClick {
                }
            )
            beverage.dialog?.show()
        }
    }

    override fun onFinish() {
        beverage.dialog?.let {
            when {
                it.isShowing -> it.dismiss()
            }
        }
        tvTimes.text = beverage.getString(R.string.label_time_up)

        Utility.alerts(beverage,beverage.resources.getString(R.string.sessiontime ), "0")

    }


}
