package com.example.myapplication.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** One subject product of an order: price per unit, count, timeType (duration kind) and the sum due. */
data class SubjectProductBean(
    val id: Int,
    val subjectName: String?,
    val price: Double,
    val buyCount: Int,
    val timeType: Int,
    val shouldPay: Double
)

/** An order shown by PaymentActivity (extra "orderDetail"). Parcelled as its JSON. */
data class OrderDetailsBean(
    val professionName: String?,
    val amountTotal: Double,
    val detailList: List<SubjectProductBean>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderDetailsBean> {
        override fun createFromParcel(source: Parcel): OrderDetailsBean =
            Gson().fromJson(source.readString(), OrderDetailsBean::class.java)

        override fun newArray(size: Int): Array<OrderDetailsBean?> = arrayOfNulls(size)
    }
}

/** One line of an order sent to the server. */
data class BuyProductDetails(
    val price: Double,
    val productId: Int,
    val timeType: Int,
    val buyCount: Int,
    val shouldPay: Double
)

/** An order sent to the server: who, how (支付宝 / 微信) and its lines. */
data class GenOrderDetailsBean(
    val userId: String,
    val payType: String,
    val detailList: List<BuyProductDetails>
)
