/*
 * One row of the paged service list: the service's name and its start and end times, both kept as
 * strings.
 */
package com.example.myapplication.bean;

/**
 * 我的服务：用户开通的一项服务及其有效期。
 */
public class MyServiceItem {
    private String serviceName;
    private String startTime;
    private String endTime;

    public String getServiceName() {
        return serviceName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
