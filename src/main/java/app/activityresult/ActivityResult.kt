/*
 * Parcelable pair of an activity result code and an optional result Intent. writeToParcel writes
 * the code, then a 0 or 1 presence flag, then the Intent only when present, so CREATOR, built by
 * ParcelCreator, must read them back in that order. toString names the two standard result codes
 * and prints any other code as a number.
 */
package app.activityresult

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import app.parcel.ParcelCreator

class ActivityResult(
    val data: Intent?,
    val resultCode: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    override fun toString(): String {
        val resultCodeString = when (resultCode) {
            RESULT_CANCELED -> "RESULT_CANCELED"
            RESULT_OK -> "RESULT_OK"
            else -> resultCode.toString()
        }
        return "ActivityResult{" +
                "resultCode=" + resultCodeString +
                ", data=" + data +
                '}'
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = ParcelCreator(14)
    }
}
