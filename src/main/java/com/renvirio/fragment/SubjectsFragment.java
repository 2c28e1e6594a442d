/*
 * Shows a subjects screen. After the layout is inflated it fills an in-memory list with six fixed
 * subject names and gives the subjects recycler view a vertical linear layout manager built from
 * the context passed to the constructor.
 */
package com.renvirio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.interfaces.FragmentSwitcher;

import java.util.ArrayList;

public class SubjectsFragment extends Fragment {
    private final FragmentSwitcher fragmentSwitcher;
    private Context context;
    private RecyclerView rv_subjects;
    private ArrayList<String> subjectList;

    /**
     * The context is stored and later used to build the layout manager.
     */
    public SubjectsFragment(FragmentSwitcher fragmentSwitcher, Context context) {
        this.fragmentSwitcher = fragmentSwitcher;
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_subjects, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prepareData runs before initializer, so subjectList already exists once the recycler
        // view is set up.
        prepareData();
        initializer();
    }

    private void prepareData() {
        subjectList = new ArrayList<>();
        subjectList.add("Hindi");
        subjectList.add("English");
        subjectList.add("Gujarati");
        subjectList.add("Maths");
        subjectList.add("Science");
        subjectList.add("Sanskrit");
    }

    private void initializer() {
        // getView() returns the layout from onCreateView here, because this method is only called
        // from onViewCreated.
        rv_subjects = getView().findViewById(R.id.rv_subjects);
        rv_subjects.setLayoutManager(new LinearLayoutManager(context));
    }

}
