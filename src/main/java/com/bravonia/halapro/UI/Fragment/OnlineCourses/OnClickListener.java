/*
 * Callback receiving a tapped sub-speciality row's position and its item.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses;

import com.bravonia.halapro.Model.RetrofitResponse.SubSpecialityResponse;

public interface OnClickListener  {
    void OnClik(int position, SubSpecialityResponse.SubSpecialityModel subSpecialityModel);
}
