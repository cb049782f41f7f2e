package com.example.video.bean

data class Province(val provinceId: Int, val provinceName: String?)

data class ProvinceDataBean(val list: List<Province>?)

/** id -1 is the spinner's "请选择" entry (no city). */
data class City(val provinceId: Int?, val id: Int, val cityCode: String?, val cityName: String?)

data class CityDataBean(val list: ArrayList<City>?)
