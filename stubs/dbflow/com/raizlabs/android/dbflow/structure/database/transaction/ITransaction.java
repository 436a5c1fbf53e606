// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): structure.database.transaction.ITransaction,
// the work run by DatabaseDefinition.executeTransaction.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface ITransaction {
    void execute(DatabaseWrapper databaseWrapper);
}
