/*
 * Sets up a test screen holding a round from the "ROUND" extra and a database helper. It offers
 * click handlers for test and stop actions, plus a recursive logger of the app's asset files.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

public class ActivityTest extends Activity 
{
	private MyDB mDBHelper;
	private RDRound mRound;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        doSetup();
    }
	
	
	@Override
	public void onAttachedToWindow() 
	{
	    super.onAttachedToWindow();
	}

	
	private void doSetup()
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_test);
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                           WindowManager.LayoutParams.FLAG_FULLSCREEN );

	    // A missing extra leaves the round null.
	    this.mRound = (RDRound)this.getIntent().getSerializableExtra("ROUND");
		
		RDProgramSettings ps = RDProgramSettings.getInstance(this);
		this.mDBHelper = MyDB.getInstance(this, ps.getCurrentDBName());		
	}

	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_test, menu);
        return true;
    }
    
    
    /**
     * Public with a single View parameter, the signature used by click handlers named in a layout.
     */
    public void onTestClicked(View pView)
    {
    	this.TestHttpGet();
    	
    	Log.i("tag", "Stop here.");

    }
    
    
    private void TestHttpGet()
    {
    }
    
    
    private boolean listAssetsFiles(String path) 
    {
        String [] list;

        try 
        {
            // AssetManager.list gives the entries under path; an empty array is treated as a file,
            // so an empty folder is logged as a file too.
            list = getAssets().list(path);
            if (list.length > 0) 
            {
                // This is a folder
                for (String file : list) 
                {
                    // Recurses into each entry, so "fonts" with entry "a.ttf" logs "fonts/a.ttf";
                    // a false from any child stops the walk.
                    if (!this.listAssetsFiles(path + "/" + file))
                    {
                        return false;
                    }
                }
            } 
            else 
            {
                // This is a file
            	Log.i("ActivityTest", "File found: " + path);
            }
            
        } 
        catch (IOException e) 
        {
            // An IOException is only printed, and the method still returns true.
            e.printStackTrace();
        }

        return true;
    }

    
    public void onStopClicked(View pView)
    {
    	
    }
}
