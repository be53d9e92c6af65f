package com.drabetro.reporter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drabetro.cloud.kitchen.contacts.entity.Department;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoHorizontalScrollViewTest {

    @Test
    public void pathGoesBackInsteadOfRepeatingAndBackShowsTheParent() {
        AutoHorizontalScrollView view = new AutoHorizontalScrollView(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        view.setOnItemClickListener(department -> shown.add(department.getName()));
        Department root = new Department(1, "root");
        Department desk = new Department(2, "desk");
        view.addDepartment(root);
        view.addDepartment(desk);
        view.addDepartment(new Department(3, "team"));
        view.addDepartment(desk);
        assertEquals(2, view.getList().size());
        assertSame(desk, view.getCurrentDepartment());

        assertTrue(view.navigateBack());
        assertEquals("[root]", shown.toString());
        assertFalse(view.canGoBack());
        assertFalse(view.navigateBack());
        assertEquals(1, shown.size());
    }
}
