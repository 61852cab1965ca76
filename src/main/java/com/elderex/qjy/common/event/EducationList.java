/*
 * Event payload holding a list of Education entries, stored as given, with no getter.
 */
package com.elderex.qjy.common.event;

import com.elderex.qjy.data.res.Education;

import java.util.List;

public class EducationList {

    private List<Education> educations;

    public EducationList(List<Education> educations) {
        this.educations = educations;
    }
}
