/*
 * Service class whose only member is a no-argument constructor delegating to MainService.
 */
package com.drameria.dabeifu;

import com.ycontrols.toolabc.MainService;

public class LePService extends MainService{
	public LePService(){
		super();
	}
}
