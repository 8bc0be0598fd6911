/*
 * Open base activity that extends AppCompatActivity and adds no behavior of its own.
 */
package app.register

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
}
