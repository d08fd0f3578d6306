package com.telriza.filmytoday.news;

import com.google.gson.reflect.TypeToken;
import com.telriza.filmytoday.models.SectionItem;

/**
 * Names SectionItem as the type a tapped slide's JSON is read back into.
 */
public final class NewsListAdapter$onBindViewHolder$adapter$1$onClick$$inlined$fromJson$1 extends TypeToken<SectionItem> {
}
