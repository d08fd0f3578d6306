/*
 * Shows a screen of switches where the user picks main languages and regional languages, keeps
 * each group of picks in its own map, and saves both groups as JSON arrays. onCreate must run
 * first because it sets up the preference store that loadCategories and save read and write.
 * onViewCreated wires every switch to its map and then restores earlier picks from preferences.
 * The continue menu item is shown only while at least one main language is picked. Tapping it runs
 * save, which writes both arrays to preferences and MainActivity, removes this fragment and then
 * calls the listener.
 */
package com.telriza.filmytoday.fragments

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.telriza.filmytoday.R
import com.telriza.filmytoday.activities.MainActivity
import com.telriza.filmytoday.tools.MySharedPreferences
import org.json.JSONArray

class ChooseCategory : Fragment(), View.OnClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Set only through newInstance; if the fragment is created any other way it stays null and
     * save skips the finish call.
     */
    var listener: Listener? = null
    /**
     * Used as a set of picked main languages, with each key equal to its value; its size alone
     * decides whether the continue item is visible.
     */
    val hashMap = HashMap<String,String>()
    /**
     * Regional picks are saved alongside the main ones but never affect the continue item.
     */
    val hashMapRegional = HashMap<String,String>()
    /**
     * Null until onCreateOptionsMenu runs, so any visibility change made before then is a no-op.
     */
    var _continue_button: MenuItem? = null
    lateinit var sharedPreference : MySharedPreferences


    companion object {
        /**
         * Fragments built here carry the listener that save notifies once the picks are stored.
         */
        fun newInstance(listener: Listener): ChooseCategory {
            val chooseCategory = ChooseCategory()
            chooseCategory.listener = listener
            return chooseCategory
        }
    }
        /**
         * Toggles the selected state of whatever view is passed in; a null view is ignored.
         */
        override fun onClick(v: View?) {
            v?.let { it.isSelected = !it.isSelected }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            sharedPreference = MySharedPreferences.getInstance(this@ChooseCategory.activity)
            setHasOptionsMenu(true)


        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.category_menu,menu)
            _continue_button = menu.findItem(R.id.continue_button)
            val icon = _continue_button?.icon
            // Tints the continue icon black with SRC_IN, so only the icon's shape keeps its alpha.
            icon?.setColorFilter(resources.getColor(R.color.black),PorterDuff.Mode.SRC_IN)
            // The menu is rebuilt after each invalidateOptionsMenu call, so visibility is set
            // again here from the map; with an empty map the item keeps the visibility given in
            // the menu resource.
            if(hashMap.size >= 1)
                _continue_button?.isVisible = true
            super.onCreateOptionsMenu(menu, inflater)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            super.onCreateView(inflater, container, savedInstanceState)
            setHasOptionsMenu(true)
            return inflater.inflate(R.layout.choose_category,container,false)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when(item?.itemId){
                R.id.continue_button-> {
                    save()
                }
            }
            return true
        }

        override fun onPrepareOptionsMenu(menu: Menu) {
            super.onPrepareOptionsMenu(menu)
            // Hides the search item if any inflated menu has one; findItem returns null otherwise
            // and the safe call skips it.
            menu.findItem(R.id.search)?.isVisible = false

        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.tool_bar))
            requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar).setOnMenuItemClickListener(this@ChooseCategory)

            // Each main-language switch adds or removes its key and then refreshes the continue
            // item, so the item appears with the first pick and hides again when the last one is
            // cleared.
            requireView().findViewById<Switch>(R.id.hindi).setOnCheckedChangeListener {compoundButton: CompoundButton?, boolean: Boolean ->
                if(boolean)
                    hashMap.put("hindi","hindi")
                else
                    hashMap.remove("hindi")
                checkContinueButton()
            }
            requireView().findViewById<Switch>(R.id.tamil).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                if(boolean)
                    hashMap.put("tamil","tamil")
                else
                    hashMap.remove("tamil")
                checkContinueButton()
            })

            requireView().findViewById<Switch>(R.id.telugu).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener{ compoundButton: CompoundButton, boolean: Boolean ->
                if(boolean)
                    hashMap.put("telugu","telugu")
                else
                    hashMap.remove("telugu")
                checkContinueButton()
            })

            requireView().findViewById<Switch>(R.id.malayalam).setOnCheckedChangeListener { compoundButton: CompoundButton?, boolean: Boolean ->
                if(boolean)
                    hashMap.put("malayalam","malayalam")
                else
                    hashMap.remove("malayalam")
                checkContinueButton()
            }

            requireView().findViewById<Switch>(R.id.kannada).setOnCheckedChangeListener { compoundButton: CompoundButton?, boolean: Boolean ->
                if(boolean)
                    hashMap.put("kannada","kannada")
                else
                    hashMap.remove("kannada")
                checkContinueButton()
            }

            // Regional switches only update their map and leave the menu alone.
            requireView().findViewById<Switch>(R.id.hindi_regional).setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                if(boolean)
                    hashMapRegional.put("hindi","hindi")
                else
                    hashMapRegional.remove("hindi")

            }

            requireView().findViewById<Switch>(R.id.tamil_regional).setOnCheckedChangeListener { compoundButton: CompoundButton?, boolean: Boolean ->
                if(boolean)
                    hashMapRegional.put("tamil","tamil")
                else
                    hashMapRegional.remove("tamil")

            }

            requireView().findViewById<Switch>(R.id.telugu_regional).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, boolean: Boolean ->
                if(boolean)
                    hashMapRegional.put("telugu","telugu")
                else
                    hashMapRegional.remove("telugu")

            })

            // Runs after all listeners are attached, so checking a switch during restore also
            // fires its listener; the repeated put just overwrites the same key.
            loadCategories()

        }

        private fun loadCategories(){
            // A missing key yields null and the block is skipped. Otherwise the stored value is
            // parsed as a JSON array of language names.
            var string = sharedPreference.getString("selected_categories")
            if(string != null){
                val array = JSONArray(string)
                for(i in 0 until array.length()){
                    // Entries that match none of the branches are ignored, so unknown names
                    // restore nothing.
                    when(array.get(i)){

                        "hindi" -> {
                            requireView().findViewById<Switch>(R.id.hindi).isChecked = true
                            hashMap.put("hindi","hindi")
                        }
                        "tamil" ->{
                            requireView().findViewById<Switch>(R.id.tamil).isChecked = true
                            hashMap.put("tamil","tamil")

                        }
                        "telugu" ->{
                            requireView().findViewById<Switch>(R.id.telugu).isChecked = true
                            hashMap.put("telugu","telugu")
                        }
                        "kannada" ->{
                            requireView().findViewById<Switch>(R.id.kannada).isChecked = true
                            hashMap.put("kannada","kannada")
                        }
                        "malayalam" ->{
                            view?.findViewById<Switch>(R.id.malayalam)?.isChecked = true
                            hashMap.put("malayalam","malayalam")
                        }
                    }
                }

                // For example, a stored value of ["tamil","kannada"] leaves two keys in the map,
                // so the item is shown.
                _continue_button?.isVisible = hashMap.size >= 1
            }

            string = sharedPreference.getString("selected_categories_regional")
            if(string != null){
                val array = JSONArray(string)
                for(i in 0 until array.length()){
                    when(array.get(i)){

                        "hindi" -> {
                            requireView().findViewById<Switch>(R.id.hindi_regional).isChecked = true
                            hashMapRegional.put("hindi","hindi")

                        }
                        "tamil" ->{
                            requireView().findViewById<Switch>(R.id.tamil_regional).isChecked = true
                            hashMapRegional.put("tamil","tamil")

                        }
                        "telugu" ->{
                            requireView().findViewById<Switch>(R.id.telugu_regional).isChecked = true
                            hashMapRegional.put("telugu","telugu")

                        }
                    }
                }

            }
            // Also invalidates the options menu, so the rebuilt menu picks up the restored state.
            checkContinueButton()

        }

        private fun save(){
            val categories = JSONArray()
            val regional = JSONArray()
            // HashMap iteration order is not defined, so the saved array order need not match the
            // order the switches were toggled.
            for(i in hashMap.entries){
                categories.put(i.value)
            }

            for(i in hashMapRegional.entries){
                regional.put(i.value)
            }

            val stringCategories = categories.toString()
            val stringRegional   = regional.toString()
            // Both keys are written before the fragment is removed, so the next loadCategories
            // sees the new picks.
            sharedPreference.add("selected_categories",stringCategories,"string")
            sharedPreference.add("selected_categories_regional",stringRegional,"string")
            // Hands the same JSON strings to MainActivity so it gets the picks without reading
            // preferences again.
            MainActivity.Companion.setCategories(stringCategories)
            MainActivity.Companion.setRegional(stringRegional)
            // Leave this screen before notifying the listener
            fragmentManager?.popBackStack()
            fragmentManager?.beginTransaction()?.remove(this)?.commit()

            // Runs last, after the pop and the removal have been requested.
            listener?.finish()
        }

        /**
         * Sets visibility right away and then forces a menu rebuild, in which onCreateOptionsMenu
         * applies the same rule again.
         */
        fun checkContinueButton(){
            _continue_button?.isVisible = hashMap.size >= 1
            activity?.invalidateOptionsMenu()
        }

        /**
         * Implemented by the caller of newInstance, which is told when the picks have been saved.
         */
        interface Listener{
            fun finish()
        }

    }
