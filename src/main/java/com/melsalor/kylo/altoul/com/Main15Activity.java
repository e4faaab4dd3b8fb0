/*
 * A screen of the larger program that this part only opens; its content is not part of it.
 */
package com.melsalor.kylo.altoul.com;

import androidx.appcompat.app.AppCompatActivity;

public class Main15Activity extends AppCompatActivity {
}
