package com.velvavex.agent.info;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.CeshiActivity2;

import org.junit.Test;

/** The disease picker sample screen (nothing opens it; its lists are built in the screen). */
public class DiseaseListTest extends ServerTestBase {

    @Test
    public void typesJumpAndTagsExpand() {
        CeshiActivity2 a = open(CeshiActivity2.class);
        assertEquals("疾病选择", text(a, R.id.tv_title));
        ListView types = a.findViewById(R.id.lvType);
        ListView diseases = a.findViewById(R.id.lvTest);
        assertEquals(20, diseases.getAdapter().getCount());
        types.performItemClick(null, 3, 3);
        assertEquals(3, diseases.getSelectedItemPosition() < 0 ? diseases.getFirstVisiblePosition() : diseases.getSelectedItemPosition());

        a.findViewById(R.id.rl_num).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_word).getVisibility());
        // The disease rows hold tag layouts of the same id: the chosen tags are the ones in the panel.
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.rl_word).findViewById(R.id.wordWrapLayout)).getChildCount());
        a.findViewById(R.id.rl_num).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_word).getVisibility());
    }
}
