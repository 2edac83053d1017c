/*
 * Callback that receives DatePickerFragment's formatted date string.
 */
package com.velrelia;

/**
 * Receives the date picked in DatePickerFragment.
 */
interface DateToFragment {
    void passDate(String date);
}
