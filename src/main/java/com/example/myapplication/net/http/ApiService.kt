package com.example.myapplication.net.http

import retrofit2.Call
import retrofit2.http.*

/**
 * The app server's endpoints (Constant.BASE_URL). Every answer is {"code":1,"message":..,"data":..}; code 1 is success.
 */
interface ApiService {
    // region shell

    // endregion shell

    // region bank

    // endregion bank

    // region lists

    // endregion lists

    // region video

    // endregion video
}
