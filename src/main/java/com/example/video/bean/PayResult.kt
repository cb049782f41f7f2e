package com.example.video.bean

/**
 * Reads the map an Alipay payV2 call answers. result is its resultStatus code: "9000" paid,
 * "6001" left unpaid by the user, others failed.
 */
class PayResult(rawResult: Map<String, String>) {
    val result: String? = rawResult["resultStatus"]
}
