/*
 * Gson TypeToken subclass declared without a type argument.
 */
package com.telriza.filmytoday.celebs;

import com.google.gson.reflect.TypeToken;

public final class RawTypeToken
extends TypeToken {
}
