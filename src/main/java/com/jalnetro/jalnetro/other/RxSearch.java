/*
 * Turns typing in an EditText into an RxJava 1 stream of queries that starts with an empty string
 * and then carries each non-empty text change.
 */
package com.jalnetro.jalnetro.other;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RxSearch {
    public static Observable<String> fromSearchView(final EditText searchView) {
        // Seeded with "" so every new subscriber at once gets the latest query, or "" before any
        // typing.
        final BehaviorSubject<String> search = BehaviorSubject.create("");
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field emits nothing, so subscribers keep the last non-empty query.
                if(!s.toString().isEmpty()) {
                    search.onNext(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return search;
    }
}
