/*
 * Declares an empty class with no fields or methods.
 */
package com.velrelia;

public class LibraryReportDatabase {

}
