/*
 * Gson TypeToken capturing SectionItem, used to parse slide JSON into SectionItem.
 */
package com.telriza.filmytoday.celebs;

import com.telriza.filmytoday.models.SectionItem;

import com.google.gson.reflect.TypeToken;

public final class SectionItemTypeToken
extends TypeToken<SectionItem> {
}
