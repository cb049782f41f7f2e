/*
 * One job posting from the job list request: the job name and company, with salary and address
 * kept as plain, unparsed strings.
 */
package com.example.myapplication.bean;

/**
 * 岗位信息（岗位中心展示）。
 */
public class JobInfo {

    private String jobName;
    private String company;
    private String salary;
    private String address;

    public String getJobName() {
        return jobName;
    }

    public String getCompany() {
        return company;
    }

    public String getSalary() {
        return salary;
    }

    public String getAddress() {
        return address;
    }
}
