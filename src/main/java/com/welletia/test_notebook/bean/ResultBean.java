package com.welletia.test_notebook.bean;

/**
 * Payload of answers that carry only a yes/no result.
 */
public class ResultBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
