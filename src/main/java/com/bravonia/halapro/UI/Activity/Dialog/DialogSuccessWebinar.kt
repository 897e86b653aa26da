/*
 * Shows a webinar success screen whose message comes from the value stored under the "Response"
 * key in Paper storage, and closes when the confirm view is tapped.
 */
package com.bravonia.halapro.UI.Activity.Dialog

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bravonia.halapro.R

import io.paperdb.Paper

class DialogSuccessWebinar : AppCompatActivity() {

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.succesful_toast_webinar)
        // Paper must be initialised before the book() reads below.
        Paper.init(this)
        // If nothing is stored, txtResponse keeps whatever text the layout gives it.
        if (Paper.book().read<Any>("Response") != null) {
            val txtResponse=findViewById<TextView>(R.id.txtResponse)
             txtResponse.text=Paper.book().read<CharSequence>("Response")
        }
        val confirmBtn=findViewById<TextView>(R.id.confirmBtn)
        confirmBtn.setOnClickListener {
            finish()
        }
    }

}
