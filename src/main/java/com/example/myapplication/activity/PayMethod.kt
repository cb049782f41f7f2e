package com.example.myapplication.activity

/** How PaymentActivity pays an order. */
enum class PayMethod {
    AliPay,
    WechatPay
}
