package GUI;

/**
Монитор состояния памяти: раз в секунду вызывает сборщик мусора
и подсчитывает, сколько памяти освобождено.
*/
public final class MemoryMonitor implements Runnable {
	
	//ссылка на рантайм
	private Runtime runtime=Runtime.getRuntime();
	boolean running=false;
	/**
	 * Accumulates across passes and is never reset; a pass where free memory drops adds a negative
	 * amount.
	 */
	long freedBytes=0;
	//конструктор
	public MemoryMonitor() {
		
	}
	
	//форматировать и вывести сотояние памяти
	public final String describeMemory() {
		
		return "\n"+"Всего: "+String.valueOf((int)(runtime.totalMemory()/1024))+" Кб"+'\n'+"Свободно: "+String.valueOf((int)(runtime.freeMemory()/1024))+" Кб";
} 
	//сборка мусора.
	/**
	Вызывает System.gc() и Runtime.gc().
	*/
	public final void collectGarbage() {
		//сборка мусора
		java.lang.System.gc();
		runtime.gc();
	} 
	
	
	public final void run() {
		running=true;
		
		long freed=0;
		// The loop stops only after running is set false elsewhere, checked about once a second.
		while(running) {
			
			//запоминаем, сколько свободно до освобождения памяти
			freed=runtime.freeMemory();
			//освобождаем память 
			collectGarbage();
			//запоминаем, сколько освобождено
			freedBytes+=runtime.freeMemory()-freed;
			//пауза
			try{
				java.lang.Thread.currentThread().sleep(1000);
				}catch(InterruptedException e){}
			
		} //while
		
	}//run
	
}//MemoryMonitor
