/*
 * Declares the Retrofit endpoints the app calls, from the question bank and personal lists to
 * video classes and payment orders. Methods that return Call are run by the caller through execute
 * or enqueue. The suspend methods run inside a coroutine and return HttpResult directly. Query
 * parameters are appended to the URL, addError posts form fields, and the order methods send their
 * bean as the request body through the converter. checkClassEffective's path already carries
 * status=paid, and Retrofit adds userId and classId after it.
 */
package com.example.myapplication.net.http

import retrofit2.Call
import retrofit2.http.*

/**
 * The app server's endpoints (Constant.BASE_URL). Every answer is {"code":1,"message":..,"data":..}; code 1 is success.
 */
interface ApiService {
    /** 当前登录用户的信息 */
    @GET("api/shell/user/info")
    fun userInfo(): Call<com.example.myapplication.bean.LoginResponse>

    /** 岗位信息（岗位中心） */
    @GET("api/shell/job/list")
    fun jobInfoList(): Call<com.example.myapplication.bean.Response<List<com.example.myapplication.bean.JobInfo>>>

    /** 题库科目列表 */
    @GET("api/bank/subject/list")
    fun getSubjectList(): Call<com.example.myapplication.bean.Response<com.example.myapplication.bean.DataList<com.example.myapplication.bean.Subject>>>

    /** 科目的大知识点（章节）：type 1 章节练习，2 历届真题 */
    @GET("api/bank/chapter/list")
    fun allChapterReal(@Query("subjectId") subjectId: Int, @Query("type") type: Int): Call<com.example.myapplication.bean.ChapterRealBean>

    /** 大知识点下的小知识点 */
    @GET("api/bank/small/list")
    fun smallAllChapter(@Query("chapterId") chapterId: Int): Call<com.example.myapplication.bean.SmallListBean>

    /** 小知识点下的普通题目（非阅读理解） */
    @GET("api/bank/question/list")
    fun getQuestionsBySmallCategoryId(@Query("smallCategoryId") smallCategoryId: Int): Call<com.example.myapplication.bean.QuestionBean>

    /** 小知识点下的阅读理解题干 */
    @GET("api/bank/read/list")
    fun getQuestionReadBySmallCategoryId(@Query("smallCategoryId") smallCategoryId: Int): Call<com.example.myapplication.bean.QuestionReadBean>

    /** 阅读理解题干下的小题 */
    @GET("api/bank/read/details/list")
    fun getQuestionReadDetailsByQuestionReadId(@Query("questionReadId") questionReadId: Int): Call<com.example.myapplication.bean.QuestionReadDetailsBean>

    /** 一个阅读理解题干 */
    @GET("api/bank/read/info")
    fun getQuestionReadList(@Query("id") readId: String?): Call<com.example.myapplication.bean.Response<com.example.myapplication.bean.QuestionRead>>

    /** 一道题的笔记 */
    @GET("api/bank/note/list")
    fun getNoteList(@Query("questionId") questionId: String?): Call<com.example.myapplication.bean.Response<com.example.myapplication.bean.DataList<com.example.myapplication.bean.NoteInfo>>>

    /** 记录用户答错的题（我的错题，表 errors） */
    @FormUrlEncoded
    @POST("api/bank/error/add")
    fun addError(
        @Field("userId") userId: Int,
        @Field("questionId") questionId: String?,
        @Field("subjectId") subjectId: Int,
        @Field("questionTitle") questionTitle: String?,
        @Field("questionType") questionType: Int,
        @Field("answer") answer: String?,
        @Field("titleParse") titleParse: String?
    ): Call<com.example.myapplication.bean.Response<Any>>

    /** 历年真题，按科目分页 */
    @GET("api/lists/history/year/page")
    fun historyYearPage(@Query("subjectId") subjectId: Int, @Query("page") page: Int, @Query("size") size: Int): Call<com.example.myapplication.bean.ListPageResult<com.example.myapplication.bean.HistoryYearItem>>

    /** 我的错题，按用户分页 */
    @GET("api/lists/error/page")
    fun myErrorPage(@Query("userId") userId: String, @Query("page") page: Int, @Query("size") size: Int): Call<com.example.myapplication.bean.ListPageResult<com.example.myapplication.bean.MyErrorItem>>

    /** 我的消息，按用户分页 */
    @GET("api/lists/message/page")
    fun myMessagePage(@Query("userId") userId: String, @Query("page") page: Int, @Query("size") size: Int): Call<com.example.myapplication.bean.ListPageResult<com.example.myapplication.bean.MyMessageItem>>

    /** 我的笔记，按用户分页 */
    @GET("api/lists/note/page")
    fun myNotePage(@Query("userId") userId: String, @Query("page") page: Int, @Query("size") size: Int): Call<com.example.myapplication.bean.ListPageResult<com.example.myapplication.bean.MyNoteItem>>

    /** 我的服务，按用户分页 */
    @GET("api/lists/service/page")
    fun myServicePage(@Query("userId") userId: String, @Query("page") page: Int, @Query("size") size: Int): Call<com.example.myapplication.bean.ListPageResult<com.example.myapplication.bean.MyServiceItem>>

    /** 帮助与反馈 */
    @GET("api/lists/help/list")
    fun helpList(): Call<com.example.myapplication.bean.ListPageResult<com.example.myapplication.bean.HelpItem>>

    // Details of one class by its id. The answer is the plain ClassInfoBean2 type, not HttpResult,
    // and comes back as a Call, so the caller must execute or enqueue it and then check code
    // itself.
    @GET("api/video/class/info")
    fun getClassInfoById(@Query("id") id: Int): Call<com.example.myapplication.bean.ClassInfoBean2>

    // Fetches the MoveListBean for a class by classId, wrapped in the video module's CommonBean.
    // Like getClassInfoById it returns a Call rather than being a suspend function, so it can be
    // enqueued without a coroutine.
    @GET("api/video/move/list")
    fun getMoveList(@Query("classId") classId: Int): Call<com.example.video.bean.CommonBean<com.example.video.bean.MoveListBean>>

    // Fetches every province with no parameters. Because it is a suspend function returning the
    // body, Retrofit raises failures such as a network error or a non-success HTTP status as
    // exceptions in the calling coroutine.
    @GET("api/video/province/list")
    suspend fun getProvinceList(): HttpResult<com.example.video.bean.ProvinceDataBean>

    // Cities of one province, e.g. provinceId 3 produces the request
    // api/video/city/list?provinceId=3 relative to the base URL; failures are thrown in the
    // calling coroutine, as with getProvinceList.
    @GET("api/video/city/list")
    suspend fun getCityList(@Query("provinceId") provinceId: Int): HttpResult<com.example.video.bean.CityDataBean>

    /** isVideo 1 video classes, 0 offline ones; a null city or keyword does not filter. */
    @GET("api/video/class/list")
    suspend fun getClassList(
        @Query("isVideo") isVideo: Int,
        @Query("cityId") cityId: Int?,
        @Query("keyword") keyword: String?
    ): HttpResult<com.example.video.bean.ClassListBean>

    /** Succeeds while the class can still be ordered. */
    @POST("api/video/order/check")
    suspend fun appClassOrderCheckEnd(@Body details: com.example.myapplication.bean.BuyAppClassDetails): HttpResult<Any>

    /** Records an unpaid class order; data is the Alipay order string. */
    @POST("api/video/order/class/alipay")
    suspend fun genApcOrderAliPay(@Body details: com.example.myapplication.bean.BuyAppClassDetails): HttpResult<String>

    /** Succeeds only when the user has a paid order for the class. */
    @GET("api/video/order/paid?status=paid")
    suspend fun checkClassEffective(@Query("userId") userId: Int, @Query("classId") classId: Int): HttpResult<Any>

    /** Records an unpaid product order; data is the Alipay order string. */
    @POST("api/video/order/alipay")
    suspend fun genOrderAliPay(@Body order: com.example.myapplication.bean.GenOrderDetailsBean): HttpResult<String>

    /** Records an unpaid product order to be paid with WeChat. */
    @POST("api/video/order/wechat")
    suspend fun genOrderWechatPay(@Body order: com.example.myapplication.bean.GenOrderDetailsBean): HttpResult<Any>
}
