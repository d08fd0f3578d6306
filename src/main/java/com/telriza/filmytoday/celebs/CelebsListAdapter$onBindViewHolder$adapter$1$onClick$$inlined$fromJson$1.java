package com.telriza.filmytoday.celebs;

import com.telriza.filmytoday.models.SectionItem;

import com.google.gson.reflect.TypeToken;

/**
 * Fixes SectionItem as the type Gson reads slide clicks into.
 */
public final class CelebsListAdapter$onBindViewHolder$adapter$1$onClick$$inlined$fromJson$1
extends TypeToken<SectionItem> {
}
