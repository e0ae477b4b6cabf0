/*
 * Serializable list of remembered login accounts, starting empty rather than null.
 */
package com.torsano.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<UserlistData> historyList = new ArrayList<>();
}
