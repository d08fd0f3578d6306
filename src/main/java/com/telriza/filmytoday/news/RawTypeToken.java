/*
 * Declares an empty subclass of Gson's TypeToken without a type argument.
 */
package com.telriza.filmytoday.news;

import com.google.gson.reflect.TypeToken;

public final class RawTypeToken extends TypeToken {
}
