package com.ixsario.duomi.model;

/**
 * A daily task: jobflag is signscore, jobscore1, jobscore2 or jobscore3; finishnum of jobnum done.
 */
public class TaskBean {
    public String jobflag;
    public int jobnum;
    public int finishnum;
    public String jobnotice;
}
