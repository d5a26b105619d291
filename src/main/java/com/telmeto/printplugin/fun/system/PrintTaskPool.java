/*
 * Lazily creates one shared thread object through double-checked locking on the class. Its run
 * only defers to Thread's own run, and the class is marked deprecated.
 */
package com.telmeto.printplugin.fun.system;

/**
 * 打印任务池
 * 暂时不需要用
 */
@Deprecated
public class PrintTaskPool extends Thread{

    private static PrintTaskPool INSTANCE;

    private PrintTaskPool(){}

    public static PrintTaskPool getInstance() {
        if (INSTANCE == null) {
            synchronized (PrintTaskPool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PrintTaskPool();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void run() {
        super.run();
    }

}
