package com.example.myapplication.bean

/** An order for one class, sent to the order check and to the Alipay order. */
data class BuyAppClassDetails(
    val orderNo: String,
    val classId: Long,
    val className: String,
    val userId: Long,
    val price: Double
)

/** Answer of the class info request: data.list holds the class's details. */
data class ClassInfoBean2(val code: Int, val message: String?, val data: ClassInfoBean2Data) {

    data class ClassInfoBean2Data(val list: List<ClassInfo>) {

        data class ClassInfo(
            val companyName: String?,
            val startAddress: String?,
            val connectRen: String?,
            val connectPhone: String?,
            val howLong: String?,
            val startDate: String?,
            val examDate: String?,
            val freeItemsInfo: String?,
            val teatherItemsInfo: String?,
            val examItemsInfo: String?,
            val teatherInfo: String?
        )
    }
}
