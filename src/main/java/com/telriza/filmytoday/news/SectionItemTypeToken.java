/*
 * Captures the SectionItem type so Gson can parse a slide's JSON into it.
 */
package com.telriza.filmytoday.news;

import com.google.gson.reflect.TypeToken;
import com.telriza.filmytoday.models.SectionItem;

public final class SectionItemTypeToken extends TypeToken<SectionItem> {
}
