/*
 * Lazily created singleton that keeps between two and ten HttpSenderThread workers and hands each
 * send to an idle one. getIdleThread claims a worker under the pool's lock, scanning round-robin
 * from counter and growing the pool when none is idle. Once the pool is at its maximum, the send
 * is dropped.
 */
package com.obmerex.liana.foc.util;

import java.util.ArrayList;
import java.util.List;

public class ThreadPool {

	private List threads;
	private int maxThreadSize = 10;
	private int minThreadSize = 2;
	private String outThreadSizeMeasures = "discard";
	private int counter = 0;
	private static ThreadPool instance = null;

	public static synchronized ThreadPool getInstance(){
		if(instance == null){
			instance = new ThreadPool();
			instance.init();
		}
		return instance;
	}
	
	public void init(){
		startPool();
	}
	
	public void asyncSend(String url, byte[] content){
		// A null thread means no worker could be claimed, and the content is dropped without a
		// retry.
		HttpSenderThread aThread  = getIdleThread();
		if(aThread  != null){
			aThread.send(url, content);
		}
	}
	
	public HttpSenderThread getIdleThread(){
		synchronized(this){
			int curSize = threads.size();
			HttpSenderThread aThread = null;
			for (int i=0; i<curSize; i++){
				// counter wraps within the current size: with three threads and counter at 2, the
				// scan checks 2, then 0, then 1.
				aThread = (HttpSenderThread)threads.get(counter);
				counter++;
				if(counter >= curSize)
					counter = 0;
				if(aThread.isIdle()){
					// Clearing idle inside the lock keeps two callers from claiming the same
					// worker.
					aThread.setIdle(false);
					return aThread;
				}
			}
			if(curSize < maxThreadSize){
				aThread = createNewThread();
				aThread.setIdle(false);
				return aThread;
			}
		}
		
		
		if("discard".equalsIgnoreCase(outThreadSizeMeasures)){
			System.out.println("getIdleThread discarded.");
		}else if("wait".equalsIgnoreCase(outThreadSizeMeasures)){
		}else if("stop".equalsIgnoreCase(outThreadSizeMeasures)){
			stopPool();
		}
		return null;
	}
	
	public boolean startPool(){
		threads = new ArrayList();
		for(int i=0; i<minThreadSize; i++){
			createNewThread();
		}
		currentStatus();
		return true;
	}
	
	public boolean stopPool(){
		return true;
	}
	
	private HttpSenderThread createNewThread(){
		HttpSenderThread aThread = new HttpSenderThread();
		aThread.setIdle(true);
		threads.add(aThread);
		aThread.start();
		// Spins until run has set status to 0, because that first assignment would overwrite the
		// status 1 of any send issued earlier.
		while(aThread.getStatus() != 0){
		}
		System.out.println("New thread " + aThread.getName() + " created.");
		return aThread;
	}
	
	public String currentStatus(){
		StringBuffer sb = new StringBuffer();
		synchronized(this){
			for(int i=0; i<threads.size(); i++){
				HttpSenderThread aThread = (HttpSenderThread)threads.get(i);
				// The "->" marks the worker that the next scan starts from.
				if(i == counter)
					sb.append("\n-> ");
				else
					sb.append("\n   ");
				sb.append(aThread.getName()).append(" ").append(aThread.isIdle()?"idle":"busy");
			}
		}
		return sb.toString();
	}
	
	class PrintStatusThread extends Thread{
		
		ThreadPool pool;
		
		public PrintStatusThread(ThreadPool threadPool){
			pool = threadPool;
		}
		
		public void run(){
			try{
				while(true){
					String status = pool.currentStatus();
					System.out.println(status);
					Thread.sleep(1000);
				}
			}catch(InterruptedException ie){
			}
		}
	}
}
