/*
 * Supplies app-list use cases that share one job executor and one UI-thread object, both created
 * with this component. getInstance creates the shared instance lazily on its first call, and each
 * getter returns a new use case built on the application context.
 */
package com.tools.photoplus.applock;

import com.tools.photoplus.YMApplication;
import com.tools.photoplus.excutor.JobExecutor;
import com.tools.photoplus.excutor.UIThread;
import com.tools.photoplus.usecase.GuideAppUseCase;
import com.tools.photoplus.usecase.InstalledAppUseCase;

public class ModelComponent {
	private JobExecutor jobExecutor;
	private UIThread uiThread;
	static ModelComponent mInstance;

	public static ModelComponent getInstance(){
		if(mInstance == null){
			mInstance=new ModelComponent();
		}
		return mInstance;
	}

	public ModelComponent(){
		jobExecutor=new JobExecutor();
		uiThread=new UIThread();
	}

	public GuideAppUseCase getGuideAppUseCase(){
		return new GuideAppUseCase(YMApplication.getInstance(),jobExecutor,uiThread);
	}

	public InstalledAppUseCase getInstalledAppUseCase(){
		return new InstalledAppUseCase(YMApplication.getInstance(),jobExecutor,uiThread);
	}
}
