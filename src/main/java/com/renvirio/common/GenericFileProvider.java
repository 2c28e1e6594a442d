/*
 * Subclasses FileProvider without adding anything, so all behavior is inherited.
 */
package com.renvirio.common;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
