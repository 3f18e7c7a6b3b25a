// Stand-in for DBFlow 4's ITransaction: the work that DatabaseDefinition.b runs in one transaction.
package com.raizlabs.android.dbflow.g.a.a;

import com.raizlabs.android.dbflow.g.a.i;

public interface ITransaction {
    void execute(i databaseWrapper);
}
