// Stand-in for LitePal's FluentQuery, written from this app's callers (not the library's code):
// what LitePal.where(...) returns.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, LitePal.clause(conditions), LitePal.args(conditions));
    }
}
