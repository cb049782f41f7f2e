package com.example.video.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A video or offline class as the class list sends it. isFree == 0 is a free class; otherwise free is
 * its price text, e.g. "30". Parcelled as its JSON.
 */
data class ClassBean(
    val id: Int = 0,
    val className: String? = null,
    val classImgUrl: String? = null,
    val subjectName: String? = null,
    val cityName: String? = null,
    val companyName: String? = null,
    val nickName: String? = null,
    val head: String? = null,
    val isFree: Int = 0,
    val free: String? = null,
    val playCount: Int = 0,
    val setPlayCount: Int = 0,
    val loveCount: Int = 0,
    val startDate: String? = null,
    val howLong: String? = null,
    val forPeople: String? = null,
    val message: String? = null,
    val gmtCreate: String? = null,
    val gmtExpiration: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ClassBean> {
        override fun createFromParcel(source: Parcel): ClassBean =
            Gson().fromJson(source.readString(), ClassBean::class.java)

        override fun newArray(size: Int): Array<ClassBean?> = arrayOfNulls(size)
    }
}

data class ClassListBean(val list: List<ClassBean>? = null)
