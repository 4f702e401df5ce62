package uz.smartpay.merchant.push

/** Kind 0 (the only one here): the alert's auto-stop. */
class StopAlertTask(private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) AlertPlayer.stopAlert()
    }
}
