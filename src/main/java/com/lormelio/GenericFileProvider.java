/*
 * Subclasses FileProvider without adding any behaviour of its own.
 */
package com.lormelio;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
