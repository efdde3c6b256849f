package com.gallaren.xiongmai.bean;

/**
 * One step of a StepProgressBar: its title and its place, such as "2/5".
 */
public class StepProgressBarBean {
    private final String title;
    private final String stepLabel;

    public StepProgressBarBean(String title, String stepLabel) {
        this.title = title;
        this.stepLabel = stepLabel;
    }

    public String getTitle() {
        return title;
    }

    public String getStepLabel() {
        return stepLabel;
    }
}
